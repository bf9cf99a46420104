/*
 * Turns the CMS element's form and per-jurisdiction sections into the texts of the T&C and privacy
 * notice. isValid is the gate: it needs content, a form with a translation, and a jurisdiction
 * from getJurisdiction. The title, header and text getters dereference these without null checks,
 * so callers check isValid first. Section lists are joined into one HTML string and rendered to
 * Spanned, with null text rendered as empty.
 */
package com.velbelor.unibetkit.api.models.data;

import android.text.Html;
import android.text.Spanned;

import com.velbelor.unibetkit.global.GlobalVariables;

import java.util.List;
import java.util.Map;

/**
 * The T&C and privacy notice content of the CMS element. The header's links to HEADER_TAG_TC and
 * HEADER_TAG_PN switch the shown text.
 */
public class Aspects {
    private static final String HEADER_TAG_TC = "#tc";
    private static final String HEADER_TAG_PN = "#pn";

    /**
     * Primitive flags, so they read false unless set.
     */
    private boolean requireTC;
    private boolean requirePrivacy;
    private ContentData contentData;

    public static class ContentData {
        public TCAndPrivacyForm form;
        public Map<String, TCJurisdiction> jurisdictions;
        public String acceptButton;
        public String rejectButton;
    }

    public ContentData getContentData() {
        return contentData;
    }

    public boolean getRequireTC() {
        return requireTC;
    }

    public boolean getRequirePrivacy() {
        return requirePrivacy;
    }

    /**
     * Instance getters for the two tags, so callers can compare the header's link targets against
     * them.
     */
    public String getHEADER_TAG_TC() {
        return HEADER_TAG_TC;
    }

    public String getHEADER_TAG_PN() {
        return HEADER_TAG_PN;
    }

    public boolean isValid() {
        return contentData != null && contentData.form != null && contentData.form.getTranslation() != null && getJurisdiction() != null;
    }

    public String getTitle() {
        return contentData.form.getTranslation().getTitle();
    }

    public Spanned getHeader() {
        return html(contentData.form.getTranslation().getIntroduction());
    }

    public String getAcceptBtnText() {
        return contentData.acceptButton;
    }

    public String getRejectBtnText() {
        return contentData.rejectButton;
    }

    public Spanned getTC() {
        return html(joinSections(getJurisdiction().getSections()));
    }

    public Spanned getPN() {
        return html(joinSections(getJurisdiction().getPrivacySections()));
    }

    /**
     * The sections of the customer's jurisdiction, else those under "default".
     */
    private TCJurisdiction getJurisdiction() {
        // No map means no jurisdiction, which makes isValid false.
        if (contentData.jurisdictions == null) {
            return null;
        }
        // Example: with JURISDICTION DK and only a default key, the DK lookup misses and the
        // default sections are used. If neither key exists, the result is null.
        TCJurisdiction jurisdiction = contentData.jurisdictions.get(GlobalVariables.JURISDICTION);
        return jurisdiction != null ? jurisdiction : contentData.jurisdictions.get("default");
    }

    private static String joinSections(List<Section> sections) {
        // Each section adds its title in bold, a line break, its content and two line breaks. A
        // null list gives an empty string, which renders as empty text.
        StringBuilder builder = new StringBuilder();
        if (sections != null) {
            for (Section section : sections) {
                builder.append("<b>").append(section.getTitle()).append("</b><br>").append(section.getContent()).append("<br><br>");
            }
        }
        return builder.toString();
    }

    private static Spanned html(String text) {
        // Null becomes an empty string before parsing. The two-argument fromHtml exists from API
        // level 24.
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }
}
