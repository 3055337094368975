/*
 * Binds the disconnect_dialog layout, whose root is a LinearLayoutCompat holding cancel and
 * disconnect buttons and a progress bar. inflate creates the tree and optionally attaches it, and
 * bind looks up three children by id. The llDialogFrame field is not a lookup; it is the root
 * itself, so it and getRoot return the same view.
 */
package com.zenrodex.secure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrodex.secure.R;

public final class DisconnectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnCncl;

  @NonNull
  public final AppCompatButton btnDscnt;

  /**
   * Same view as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayoutCompat llDialogFrame;

  @NonNull
  public final ProgressBar progressBar;

  private DisconnectDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnCncl, @NonNull AppCompatButton btnDscnt,
      @NonNull LinearLayoutCompat llDialogFrame, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnCncl = btnCncl;
    this.btnDscnt = btnDscnt;
    this.llDialogFrame = llDialogFrame;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so the returned root is the dialog frame, not the parent.
    View root = inflater.inflate(R.layout.disconnect_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id follows each lookup, so a break reports btn_cncl, btn_dscnt or progressBar, whichever
    // fails first.
    missingId: {
      id = R.id.btn_cncl;
      AppCompatButton btnCncl = ViewBindings.findChildViewById(rootView, id);
      if (btnCncl == null) {
        break missingId;
      }

      id = R.id.btn_dscnt;
      AppCompatButton btnDscnt = ViewBindings.findChildViewById(rootView, id);
      if (btnDscnt == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so there is no missing-id check; a root of
      // another type throws ClassCastException.
      LinearLayoutCompat llDialogFrame = (LinearLayoutCompat) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, so every field is non-null.
      return new DisconnectDialogBinding((LinearLayoutCompat) rootView, btnCncl, btnDscnt,
          llDialogFrame, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
