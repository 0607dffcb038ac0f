package com.fendania.app.rrs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.activity.RegisterActivity;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 47: in-app web pages and the page's JavaScript bridge back into the app. */
public class SimpleWebTest extends RoboBase {

    @Test
    public void agreementLinkOpensTheBackendsPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView declare = register.findViewById(R.id.tvRegisterDeclare);
        ((Spanned) declare.getText()).getSpans(0, declare.length(), ClickableSpan.class)[0].onClick(declare);
        Intent page = shadowOf(register).getNextStartedActivity();
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, page).setup().get();
        Robo.settle();

        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvSimpleWebTitle)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.wvSimpleWeb)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Robo.backend().url()));
        assertTrue(new String(get(url, null), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
        assertEquals(View.GONE, web.findViewById(R.id.llSimpleWebBottom).getVisibility());
    }

    /** What a GET of the URL answers (as the WebView or an image loader fetches it), with the session cookie if given. */
    static byte[] get(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
