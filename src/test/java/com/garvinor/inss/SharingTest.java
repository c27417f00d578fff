/*
 * Shares the help screen as an image and follows it through. The scroll view drops fillViewport
 * while the screenshot is taken, the chooser arrives only after a delay, and the file provider
 * serves a JPEG.
 */
package com.garvinor.inss;

import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;

import org.junit.Test;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharingTest extends AppTestBase
{
    @Test
    public void imageIsAJpegOfTheScreenContentThroughTheFileProvider() throws Exception
    {
        mainEntry(4);
        ScrollView scroll = view(R.id.coreScrollView);
        assertTrue(scroll.isFillViewport());
        share(1);
        // The view is laid out at its content size for the capture, and nothing has been started
        // yet.
        assertFalse(scroll.isFillViewport());
        assertNull(nextStarted());

        wait(300);
        Intent send = chooser(string(R.string.coreActionShare));
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.garvinor.inss.fileprovider", uri.getAuthority());
        // left open: closing a provider's stream needs java.io opened to Robolectric on Java 17
        InputStream image = activity.getContentResolver().openInputStream(uri);
        byte[] bytes = image.readAllBytes();
        assertTrue(bytes.length > 100);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertFalse(scroll.isFillViewport());
        wait(300);
        // fillViewport comes back only after a further delay.
        assertTrue(scroll.isFillViewport());
    }
}
