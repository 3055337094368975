/*
 * Binds the dialog_lang layout: its RelativeLayout root, the btn_later and btn_now buttons and the
 * textView14 text. The three-argument inflate adds the new tree to the parent only when asked.
 * bind resolves the three ids in order and stops with a NullPointerException naming the first id
 * that is absent.
 */
package com.zenrodex.secure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrodex.secure.R;

public final class DialogLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * DialogUpdateBinding resolves the same btn_later and btn_now ids, but each lookup searches only
   * under its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final AppCompatButton btnLater;

  @NonNull
  public final AppCompatButton btnNow;

  @NonNull
  public final TextView textView14;

  private DialogLangBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnLater,
      @NonNull AppCompatButton btnNow, @NonNull TextView textView14) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnNow = btnNow;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method returns the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_lang, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLangBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break leaves id at the failed lookup, so the message names that view.
    missingId: {
      id = R.id.btn_later;
      AppCompatButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_now;
      AppCompatButton btnNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNow == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a RelativeLayout root.
      return new DialogLangBinding((RelativeLayout) rootView, btnLater, btnNow, textView14);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
