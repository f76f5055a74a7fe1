package com.rsung.dhbplugin.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Text checks and conversions. serialize/toJson/encodeList turn a Serializable object (e.g. a
 * list of tier prices) into Base64 text that deserialize/parseJson/toList turn back into it.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmptyInput(TextView input) {
        return isBlank(input.getText().toString());
    }

    /** True when the text reads as a decimal number. */
    public static boolean isNumber(String s) {
        if (isBlank(s)) {
            return false;
        }
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumeric(String s) {
        return isNumber(s);
    }

    public static boolean isNonZeroNumber(String s) {
        return isNumber(s) && Double.parseDouble(s.trim()) != 0;
    }

    /** The number in the text; 0 when it is not a number. */
    public static double toDouble(String s) {
        return isNumber(s) ? Double.parseDouble(s.trim()) : 0;
    }

    public static double parseDouble(String s) {
        return toDouble(s);
    }

    /**
     * The number shown in a text view. With emptyAsZero an empty or non-numeric text reads as 0,
     * otherwise it must be a number.
     */
    public static double parseTextDouble(TextView view, boolean emptyAsZero) {
        String text = view.getText().toString().trim();
        return emptyAsZero ? toDouble(text) : Double.parseDouble(text);
    }

    public static String join(String separator, List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String toJson(Object object) throws IOException {
        return serialize(object);
    }

    public static String encodeList(Object object) throws IOException {
        return serialize(object);
    }

    /** The object written by serialize; null for empty text, IOException for any other text. */
    public static Object deserialize(String text) throws IOException {
        if (isEmpty(text)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public static Object parseJson(String text) throws IOException {
        return deserialize(text);
    }

    public static Object toList(String text) throws IOException {
        return deserialize(text);
    }
}
