package com.renmevan.android.content;

import com.renmevan.android.UtdApplication;
import com.renmevan.android.html.HtmlDocumentBuilder;
import com.renmevan.android.tools.AndroidResourceLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewReferenceActivity extends ViewHtmlAssetActivity {
    @Override
    protected void loadData() {
        HtmlDocumentBuilder hb = new HtmlDocumentBuilder(new AndroidResourceLoader(this), UtdApplication.getContentTextSize());
        hb.addCss("utd_android.css");
        hb.startBody();

        String html = getIntent().getStringExtra("html");
        hb.appendHtml(html);

        // The year comes from the device clock, formatted in the default locale.
        SimpleDateFormat year4Df = new SimpleDateFormat("yyyy", Locale.getDefault());

        hb.appendHtml("<" + "div id='utdCopyrightClient'" + ">");
        hb.appendHtml("&copy;&nbsp;");
        hb.appendHtml(year4Df.format(new Date()));
        hb.appendHtml("&nbsp;Sample Health Press. All rights reserved." + "<" + "/div" + ">");

        loadHtml(hb.build().toString());
    }

}
