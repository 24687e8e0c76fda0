/*
 * Binds VIPFragment's txtVipStatus and btnSubmit to views in source and routes btnSubmit clicks
 * through a DebouncingOnClickListener to onClick. unbind nulls both fields, then removes the
 * listener through viewBtnSubmit, which is kept because target.btnSubmit is already null by then.
 * Calling unbind twice throws IllegalStateException.
 */
package com.fenravo.ch5.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravo.ch5.R;

public class VIPFragment_ViewBinding implements Unbinder {
  private VIPFragment target;

  /**
   * Holds the clickable view separately so unbind can detach its listener after target.btnSubmit
   * is cleared.
   */
  private View viewBtnSubmit;

  public VIPFragment_ViewBinding(final VIPFragment target, View source) {
    this.target = target;

    View view;
    target.txtVipStatus = Utils.findRequiredViewAsType(source, R.id.txtVipStatus, "field 'txtVipStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    VIPFragment target = this.target;
    // target becomes null on the first call, which is what makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVipStatus = null;
    target.btnSubmit = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
