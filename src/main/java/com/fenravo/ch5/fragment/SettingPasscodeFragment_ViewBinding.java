/*
 * Wires SettingPasscodeFragment's annotated fields and click handlers to the views of its inflated
 * layout, and undoes that wiring in unbind. For each id, the constructor looks the view up in
 * source, casts it to the field's type and stores it in the target. For clickable views it also
 * keeps the raw View in a private field and installs a DebouncingOnClickListener that forwards to
 * one of the target's onClick methods. The private View fields exist so unbind can still detach
 * listeners after it has nulled the target's fields. unbind works once, with target serving as the
 * marker of whether it has run.
 */
package com.fenravo.ch5.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravo.ch5.R;

public class SettingPasscodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats null as the already-cleared signal.
   */
  private SettingPasscodeFragment target;

  /**
   * Kept apart from target.btnSubmit because unbind nulls the target fields before it removes
   * listeners.
   */
  private View viewBtnSubmit;

  /**
   * Each keypad field holds the view whose click listener unbind must later remove.
   */
  private View viewSoftKeyDel;

  private View viewSoftKey1;

  private View viewSoftKey2;

  private View viewSoftKey3;

  private View viewSoftKey4;

  private View viewSoftKey5;

  private View viewSoftKey6;

  private View viewSoftKey7;

  private View viewSoftKey8;

  private View viewSoftKey9;

  private View viewSoftKey0;

  private View viewSoftKeyOk;

  /**
   * source is the root view inflated for the fragment. Every id below must exist in it, or
   * findRequiredView throws, and the quoted description names the field in the message.
   */
  public SettingPasscodeFragment_ViewBinding(final SettingPasscodeFragment target, View source) {
    this.target = target;

    View view;
    target.inputPass = Utils.findRequiredViewAsType(source, R.id.inputPass, "field 'inputPass'", EditText.class);
    target.inputNewPass = Utils.findRequiredViewAsType(source, R.id.inputNewPass, "field 'inputNewPass'", EditText.class);
    // Looked up as a plain View first, so the same reference can be cast into target.btnSubmit and
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    // DebouncingOnClickListener ignores clicks that arrive before it has re-armed after the
    // previous one, so a quick double tap on submit normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onClick is the submit handler, while the keypad goes to the ImageView
        // overload.
        target.onClick();
      }
    });
    // txtHint gets no listener, so no View field is kept for it.
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txtHint, "field 'txtHint'", TextView.class);
    // Keys 1 to 9, then 0, DEL and OK all follow the same four steps: find the view, cast it into
    // the target field, keep the view, and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.soft_key_1, "field 'soft_1' and method 'onClick'");
    target.soft_1 = Utils.castView(view, R.id.soft_key_1, "field 'soft_1'", ImageView.class);
    viewSoftKey1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before calling the one-argument
        // onClick, which then switches on its id.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_2, "field 'soft_2' and method 'onClick'");
    target.soft_2 = Utils.castView(view, R.id.soft_key_2, "field 'soft_2'", ImageView.class);
    viewSoftKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_3, "field 'soft_3' and method 'onClick'");
    target.soft_3 = Utils.castView(view, R.id.soft_key_3, "field 'soft_3'", ImageView.class);
    viewSoftKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_4, "field 'soft_4' and method 'onClick'");
    target.soft_4 = Utils.castView(view, R.id.soft_key_4, "field 'soft_4'", ImageView.class);
    viewSoftKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_5, "field 'soft_5' and method 'onClick'");
    target.soft_5 = Utils.castView(view, R.id.soft_key_5, "field 'soft_5'", ImageView.class);
    viewSoftKey5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_6, "field 'soft_6' and method 'onClick'");
    target.soft_6 = Utils.castView(view, R.id.soft_key_6, "field 'soft_6'", ImageView.class);
    viewSoftKey6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_7, "field 'soft_7' and method 'onClick'");
    target.soft_7 = Utils.castView(view, R.id.soft_key_7, "field 'soft_7'", ImageView.class);
    viewSoftKey7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_8, "field 'soft_8' and method 'onClick'");
    target.soft_8 = Utils.castView(view, R.id.soft_key_8, "field 'soft_8'", ImageView.class);
    viewSoftKey8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_9, "field 'soft_9' and method 'onClick'");
    target.soft_9 = Utils.castView(view, R.id.soft_key_9, "field 'soft_9'", ImageView.class);
    viewSoftKey9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.soft_key_0, "field 'soft_0' and method 'onClick'");
    target.soft_0 = Utils.castView(view, R.id.soft_key_0, "field 'soft_0'", ImageView.class);
    viewSoftKey0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    // DEL forwards to the same handler as the digits, and the id alone decides that the last
    // character is removed.
    view = Utils.findRequiredView(source, R.id.soft_key_del, "field 'soft_del' and method 'onClick'");
    target.soft_del = Utils.castView(view, R.id.soft_key_del, "field 'soft_del'", ImageView.class);
    viewSoftKeyDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    // OK also shares that handler, so its confirm logic lives in the fragment's onClick(ImageView)
    // and not here.
    view = Utils.findRequiredView(source, R.id.soft_key_ok, "field 'soft_ok' and method 'onClick'");
    target.soft_ok = Utils.castView(view, R.id.soft_key_ok, "field 'soft_ok'", ImageView.class);
    viewSoftKeyOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first. A second unbind call then finds null and
    // throws IllegalStateException.
    SettingPasscodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view references means the fragment no longer holds onto the views it
    // was bound to.
    target.inputPass = null;
    target.inputNewPass = null;
    target.btnSubmit = null;
    target.txtHint = null;
    target.soft_1 = null;
    target.soft_2 = null;
    target.soft_3 = null;
    target.soft_4 = null;
    target.soft_5 = null;
    target.soft_6 = null;
    target.soft_7 = null;
    target.soft_8 = null;
    target.soft_9 = null;
    target.soft_0 = null;
    target.soft_del = null;
    target.soft_ok = null;

    // Listeners are removed through the kept View fields because the target fields were nulled
    // above. Removing them also drops each listener's reference to target.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewSoftKey1.setOnClickListener(null);
    viewSoftKey1 = null;
    viewSoftKey2.setOnClickListener(null);
    viewSoftKey2 = null;
    viewSoftKey3.setOnClickListener(null);
    viewSoftKey3 = null;
    viewSoftKey4.setOnClickListener(null);
    viewSoftKey4 = null;
    viewSoftKey5.setOnClickListener(null);
    viewSoftKey5 = null;
    viewSoftKey6.setOnClickListener(null);
    viewSoftKey6 = null;
    viewSoftKey7.setOnClickListener(null);
    viewSoftKey7 = null;
    viewSoftKey8.setOnClickListener(null);
    viewSoftKey8 = null;
    viewSoftKey9.setOnClickListener(null);
    viewSoftKey9 = null;
    viewSoftKey0.setOnClickListener(null);
    viewSoftKey0 = null;
    viewSoftKeyDel.setOnClickListener(null);
    viewSoftKeyDel = null;
    // OK is the last of the thirteen views with listeners, which matches the thirteen View fields
    // declared above.
    viewSoftKeyOk.setOnClickListener(null);
    viewSoftKeyOk = null;
  }
}
