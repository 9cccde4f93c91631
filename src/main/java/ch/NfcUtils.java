/*
 * Wraps the default NfcAdapter for one activity. Android needs foreground dispatch enabled while
 * the activity is resumed and disabled before it pauses; while enabled, scanned tags come back to
 * that activity as intents built from the stored PendingIntent. Those intents are then passed to
 * getNFCTag, readMessage or writeNFCToTag. On a device without NFC the adapter is null and both
 * dispatch methods do nothing.
 */
package ch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;
import android.provider.Settings;

import com.hh.hre.che.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** NFC helper of the card screens: foreground dispatch, reading a tag's id and text, writing text to a tag. */
public class NfcUtils {
    /**
     * Null when the device has no NFC hardware.
     */
    private final NfcAdapter adapter;
    private final PendingIntent pendingIntent;

    public NfcUtils(Activity activity) {
        adapter = NfcAdapter.getDefaultAdapter(activity);
        // Targets the same activity class; SINGLE_TOP lets a running instance receive the tag as a
        // new intent instead of a second copy starting.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Must be mutable because the system adds the tag extras to this intent when it fires.
        pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    public void enableForegroundDispatch(Activity activity) {
        // With no filters and no tech lists, the activity receives every tag while dispatch is on.
        if (adapter != null) adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public void disableForegroundDispatch(Activity activity) {
        if (adapter != null) adapter.disableForegroundDispatch(activity);
    }

    public Tag getNFCTag(Intent intent) {
        // Null when the intent did not come from tag dispatch.
        return intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    }

    /** The tag's id as upper-case hex. */
    public String readNFCId(Tag tag) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two hex digits, negative bytes as unsigned: id bytes 0x04 and -1 give
        // "04FF". A null tag throws.
        for (byte b : tag.getId()) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** The text of the first NDEF record the tag carried, or null. */
    public String readMessage(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // Intents without NDEF data, such as those for unformatted tags, give null.
        if (messages == null || messages.length == 0) return null;
        NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
        if (records.length == 0) return null;
        // Only the first record of the first message is read, and only if it is a well-known text
        // record.
        if (records[0].getTnf() != NdefRecord.TNF_WELL_KNOWN
                || !Arrays.equals(records[0].getType(), NdefRecord.RTD_TEXT)) return null;
        byte[] p = records[0].getPayload();
        // In an NDEF text record the first byte's low six bits give the language code length.
        // Payload 0x02 'e' 'n' 'h' 'i' has lang 2, so the text starts at index 3 and is "hi".
        int lang = p.length == 0 ? 0 : p[0] & 0x3F;
        // A language length running past the payload gives null instead of an out-of-range read.
        if (p.length > 0 && 1 + lang > p.length) return null;
        return p.length == 0 ? "" : new String(p, 1 + lang, p.length - 1 - lang, StandardCharsets.UTF_8);
    }

    /** Writes text as an NDEF text record to the dispatched tag, formatting it first if needed. */
    public void writeNFCToTag(String text, Intent intent) throws IOException, FormatException {
        Tag tag = getNFCTag(intent);
        // A null language makes Android use the default locale's language; the text is stored as
        // UTF-8.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord(null, text));
        // Null when the tag is not NDEF formatted; such tags are tried as formatable below.
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            ndef.connect();
            try {
                // Write failures, such as a read-only tag or a message too large, reach the
                // caller; finally still closes the connection.
                ndef.writeNdefMessage(message);
            } finally {
                ndef.close();
            }
            return;
        }
        NdefFormatable formatable = NdefFormatable.get(tag);
        if (formatable == null) throw new IOException("tag holds no NDEF");
        formatable.connect();
        try {
            // Formatting writes the message in the same step.
            formatable.format(message);
        } finally {
            formatable.close();
        }
    }

    /** Asks to turn NFC on in the system settings. */
    public void showSettingDailog(Activity activity) {
        // The positive button opens the system NFC settings; the negative button only closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.nfc_off)
                .setNegativeButton(R.string.clock_cancel, null)
                .setPositiveButton(R.string.nfc_open, (d, w) -> activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS)))
                .show();
    }
}
