/*
 * Binds the activity_home layout to typed fields: a RelativeLayout root holding the connection
 * panel, the ping card, the Toast image and text views, the ad card, the title and server list
 * containers, bottom navigation and two text views. inflate builds the tree, and bind resolves
 * fourteen child ids in a fixed order. If an id is missing, bind throws and names the first
 * missing id in the message. The parent field is not looked up by id; it is the root view itself.
 */
package com.zenrodex.secure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrodex.secure.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout ConnectionVPNManager;

  @NonNull
  public final CardView TXTPingDetails;

  @NonNull
  public final ImageView ToastConnect;

  @NonNull
  public final ImageView ToastImg;

  @NonNull
  public final ImageView ToastLoading;

  @NonNull
  public final TextView ToastText;

  @NonNull
  public final ConstraintLayout homeConsLayout;

  @NonNull
  public final CardView linearAds;

  @NonNull
  public final TextView linearLayoutTitle;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final LinearLayout listServer;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * Same object as rootView, because bind assigns the cast root to it; both references act on one
   * view.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView textAds;

  @NonNull
  public final TextView tvRemarks;

  /**
   * Arguments follow the order in which bind resolves them, with parent inserted just before
   * textAds.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout ConnectionVPNManager, @NonNull CardView TXTPingDetails,
      @NonNull ImageView ToastConnect, @NonNull ImageView ToastImg, @NonNull ImageView ToastLoading,
      @NonNull TextView ToastText, @NonNull ConstraintLayout homeConsLayout,
      @NonNull CardView linearAds, @NonNull TextView linearLayoutTitle,
      @NonNull LinearLayout linearMain, @NonNull LinearLayout listServer,
      @NonNull BottomNavigationView navView, @NonNull RelativeLayout parent,
      @NonNull TextView textAds, @NonNull TextView tvRemarks) {
    this.rootView = rootView;
    this.ConnectionVPNManager = ConnectionVPNManager;
    this.TXTPingDetails = TXTPingDetails;
    this.ToastConnect = ToastConnect;
    this.ToastImg = ToastImg;
    this.ToastLoading = ToastLoading;
    this.ToastText = ToastText;
    this.homeConsLayout = homeConsLayout;
    this.linearAds = linearAds;
    this.linearLayoutTitle = linearLayoutTitle;
    this.linearMain = linearMain;
    this.listServer = listServer;
    this.navView = navView;
    this.parent = parent;
    this.textAds = textAds;
    this.tvRemarks = tvRemarks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout parameters; attaching is done separately below so the
    // inflated root is returned.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Because id is updated before every lookup, a break leaves it at the missing view. For
    // example, if nav_view is absent, the eleven earlier lookups succeeded and the message names
    // nav_view.
    missingId: {
      id = R.id.Connection_VPN_Manager;
      ConstraintLayout ConnectionVPNManager = ViewBindings.findChildViewById(rootView, id);
      if (ConnectionVPNManager == null) {
        break missingId;
      }

      id = R.id.TXT_ping_details;
      CardView TXTPingDetails = ViewBindings.findChildViewById(rootView, id);
      if (TXTPingDetails == null) {
        break missingId;
      }

      id = R.id.Toast_Connect;
      ImageView ToastConnect = ViewBindings.findChildViewById(rootView, id);
      if (ToastConnect == null) {
        break missingId;
      }

      id = R.id.Toast_img;
      ImageView ToastImg = ViewBindings.findChildViewById(rootView, id);
      if (ToastImg == null) {
        break missingId;
      }

      id = R.id.Toast_loading;
      ImageView ToastLoading = ViewBindings.findChildViewById(rootView, id);
      if (ToastLoading == null) {
        break missingId;
      }

      id = R.id.Toast_text;
      TextView ToastText = ViewBindings.findChildViewById(rootView, id);
      if (ToastText == null) {
        break missingId;
      }

      id = R.id.home_cons_layout;
      ConstraintLayout homeConsLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeConsLayout == null) {
        break missingId;
      }

      id = R.id.linear_ads;
      CardView linearAds = ViewBindings.findChildViewById(rootView, id);
      if (linearAds == null) {
        break missingId;
      }

      id = R.id.linearLayout_title;
      TextView linearLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.linear_main;
      LinearLayout linearMain = ViewBindings.findChildViewById(rootView, id);
      if (linearMain == null) {
        break missingId;
      }

      id = R.id.listServer;
      LinearLayout listServer = ViewBindings.findChildViewById(rootView, id);
      if (listServer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The root is reused, not searched for, so parent has no missing-id check; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.textAds;
      TextView textAds = ViewBindings.findChildViewById(rootView, id);
      if (textAds == null) {
        break missingId;
      }

      id = R.id.tvRemarks;
      TextView tvRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so every field is non-null
      // as annotated.
      return new ActivityHomeBinding((RelativeLayout) rootView, ConnectionVPNManager, TXTPingDetails,
          ToastConnect, ToastImg, ToastLoading, ToastText, homeConsLayout, linearAds,
          linearLayoutTitle, linearMain, listServer, navView, parent, textAds, tvRemarks);
    }
    // Converts the numeric id into its package:type/name form so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
