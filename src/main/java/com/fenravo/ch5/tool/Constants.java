package com.fenravo.ch5.tool;

public class Constants {
    /** The pages SimpleActivity shows, named by the int extra "fragment_page". */
    public enum FragmentPage {
        /**
         * Keep 0 unused: SimpleActivity reads 0 when the extra is missing.
         */
        INPUT_PASSCODE(1), SETTING_PASSCODE(2), VIP(3), BUY_VIP(4), TERMS(5);

        private final int value;

        FragmentPage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
