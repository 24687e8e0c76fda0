/*
 * Collects a numeric passcode twice and stores it once both entries match, then switches the host
 * SimpleActivity to PasscodeLandingFragment. Digits reach inputPass from the on-screen keypad, the
 * system keyboard, or both. Confirmation comes from three places: the ENTER/DPAD_CENTER key
 * listener, the soft OK key and btnSubmit. All three run the same two-step check against mTmpKey.
 * The first non-empty confirmation saves the text into mTmpKey, clears the field and swaps the
 * hint, and a later one compares against it. ButterKnife fills the view fields in onCreateView,
 * which must happen before onViewCreated uses them.
 */
package com.fenravo.ch5.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenravo.ch5.R;
import com.fenravo.ch5.activity.SimpleActivity;
import com.fenravo.ch5.tool.Utility;

public class SettingPasscodeFragment extends Fragment {

    @BindView(R.id.inputPass)
    EditText inputPass;
    @BindView(R.id.inputNewPass)
    EditText inputNewPass;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.txtHint)
    TextView txtHint;
    @BindView(R.id.soft_key_1)
    ImageView soft_1;
    @BindView(R.id.soft_key_2)
    ImageView soft_2;
    @BindView(R.id.soft_key_3)
    ImageView soft_3;
    @BindView(R.id.soft_key_4)
    ImageView soft_4;
    @BindView(R.id.soft_key_5)
    ImageView soft_5;
    @BindView(R.id.soft_key_6)
    ImageView soft_6;
    @BindView(R.id.soft_key_7)
    ImageView soft_7;
    @BindView(R.id.soft_key_8)
    ImageView soft_8;
    @BindView(R.id.soft_key_9)
    ImageView soft_9;
    @BindView(R.id.soft_key_0)
    ImageView soft_0;
    @BindView(R.id.soft_key_del)
    ImageView soft_del;
    @BindView(R.id.soft_key_ok)
    ImageView soft_ok;

    /**
     * Holds the first entry between the two confirmation steps, and empty means no first entry
     * yet. Every confirm path returns early on an empty field, so an empty passcode can never be
     * stored. No method here sets it back to empty.
     */
    private String mTmpKey = "";

    public static SettingPasscodeFragment newInstance() {
        return new SettingPasscodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.view_fragment_setting_passcode, container, false);
        // Fills every @BindView field and attaches the @OnClick handlers. The listeners set in
        // onViewCreated rely on inputPass and txtHint being non-null after this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to inputPass so that hardware and soft keyboard keys land in it.
        inputPass.requestFocus();
        inputPass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The listener sees both the key-down and the key-up of ENTER. For example, '1234'
                // on key-down is stored in mTmpKey and the field is cleared, and the key-up then
                // finds an empty field and stops at the length test.
                if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) && (inputPass.getText().length() != 0)) {
                    if (mTmpKey.isEmpty()) {
                        mTmpKey = inputPass.getText().toString();
                        inputPass.setText("");
                        txtHint.setText(getString(R.string.lock_hint_2));
                    } else {
                        // On a mismatch nothing changes: the second entry stays in the field and
                        // mTmpKey keeps the first, so the user must edit and confirm again.
                        if (mTmpKey.equals(inputPass.getText().toString())) {
                            // The passcode is stored through Utility with the activity as context.
                            // The cast on the next line assumes the host is a SimpleActivity and
                            // throws ClassCastException otherwise.
                            Utility.setLockPatternData(getActivity(), inputPass.getText().toString());
                            ((SimpleActivity) getActivity()).switchFragment(PasscodeLandingFragment.newInstance());
                            Toast.makeText(getActivity(), R.string.set_lock, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
                // Returning false leaves every key, including ENTER, to the EditText's own
                // handling.
                return false;
            }
        });
        inputPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInputFromWindow flips visibility, so a tap while the keyboard is up
                // can hide it. The delayed showSoftInput 100 ms later asks for it again with
                // inputPass focused.
                imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                inputPass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputPass.requestFocus();
                        imm.showSoftInput(inputPass, 0);
                    }
                }, 100);
            }
        });
    }

    /**
     * One handler serves all twelve keypad views. Digit keys append their digit, DEL drops the
     * last character, and OK runs the same confirm step as btnSubmit.
     */
    @OnClick({ R.id.soft_key_ok, R.id.soft_key_del, R.id.soft_key_1, R.id.soft_key_2, R.id.soft_key_3, R.id.soft_key_4, R.id.soft_key_5, R.id.soft_key_6, R.id.soft_key_7, R.id.soft_key_8, R.id.soft_key_9, R.id.soft_key_0 })
    public void onClick(ImageView v) {
        switch (v.getId()) {
            case R.id.soft_key_del:
                // This guard keeps substring(0, -1) from throwing on an empty field. Otherwise
                // '123' becomes '12'.
                if (inputPass.getText().length() == 0) {
                    break;
                }
                inputPass.setText(inputPass.getText().toString().substring(0, inputPass.getText().length() - 1));
                break;
            case R.id.soft_key_1:
                // setText replaces the whole text and resets the cursor, which is why setSelection
                // at the end of the method moves it back after the last digit.
                inputPass.setText(inputPass.getText().toString() + "1");
                break;
            case R.id.soft_key_2:
                inputPass.setText(inputPass.getText().toString() + "2");
                break;
            case R.id.soft_key_3:
                inputPass.setText(inputPass.getText().toString() + "3");
                break;
            case R.id.soft_key_4:
                inputPass.setText(inputPass.getText().toString() + "4");
                break;
            case R.id.soft_key_5:
                inputPass.setText(inputPass.getText().toString() + "5");
                break;
            case R.id.soft_key_6:
                inputPass.setText(inputPass.getText().toString() + "6");
                break;
            case R.id.soft_key_7:
                inputPass.setText(inputPass.getText().toString() + "7");
                break;
            case R.id.soft_key_8:
                inputPass.setText(inputPass.getText().toString() + "8");
                break;
            case R.id.soft_key_9:
                inputPass.setText(inputPass.getText().toString() + "9");
                break;
            case R.id.soft_key_0:
                inputPass.setText(inputPass.getText().toString() + "0");
                break;
            case R.id.soft_key_ok:
                // OK on an empty field is ignored, the same rule the ENTER listener and btnSubmit
                // apply.
                if (inputPass.getText().length() == 0) {
                    break;
                }
                if (mTmpKey.isEmpty()) {
                    // 暫存1st密碼
                    mTmpKey = inputPass.getText().toString();
                    inputPass.setText("");
                    txtHint.setText(getString(R.string.lock_hint_2));
                } else {
                    if (mTmpKey.equals(inputPass.getText().toString())) {
                        Utility.setLockPatternData(getActivity(), inputPass.getText().toString());
                        ((SimpleActivity) getActivity()).switchFragment(PasscodeLandingFragment.newInstance());
                        Toast.makeText(getActivity(), R.string.set_lock, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Runs after every key, DEL and OK included. For example, after '12' plus '3' the cursor
        // sits at index 3, and after the first OK clears the field it sits at 0.
        inputPass.setSelection(inputPass.getText().toString().length());
    }

    /**
     * Same two-step confirm as the OK key and the ENTER listener, so a change to the rule has to
     * be made in all three places.
     */
    @OnClick(R.id.btnSubmit)
    public void onClick() {
        if (inputPass.getText().length() == 0) {
            return;
        }

        if (mTmpKey.isEmpty()) {
            // 暫存1st密碼
            mTmpKey = inputPass.getText().toString();
            inputPass.setText("");
            txtHint.setText(getString(R.string.lock_hint_2));
        } else {
            if (mTmpKey.equals(inputPass.getText().toString())) {
                Utility.setLockPatternData(getActivity(), inputPass.getText().toString());
                ((SimpleActivity) getActivity()).switchFragment(PasscodeLandingFragment.newInstance());
                Toast.makeText(getActivity(), R.string.set_lock, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
