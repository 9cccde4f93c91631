package com.evvara.commonui.utils;

import android.text.InputFilter;

/** Input filters for name fields: they drop spaces, special characters and emoji, or cap the length. */
public class InputFilterUtils {
    private static InputFilter dropping(String regex) {
        return (source, start, end, dest, dstart, dend) -> {
            String in = source.subSequence(start, end).toString(), out = in.replaceAll(regex, "");
            return out.equals(in) ? null : out;
        };
    }

    public static InputFilter getInputFilterWithSpace() {
        return dropping("\\s");
    }

    public static InputFilter getInputFilterWithSpecial() {
        return dropping("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"“”‘’！￥…（）—【】；：。，、？]");
    }

    public static InputFilter getInputFilterWithEmoji() {
        return dropping("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]");
    }

    public static InputFilter getInputFilterWithMaxLength(int max) {
        return new InputFilter.LengthFilter(max);
    }
}
