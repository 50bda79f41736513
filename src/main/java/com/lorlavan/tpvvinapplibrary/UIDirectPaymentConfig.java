/*
 * Keeps the card form's look in static fields behind static accessors, so values set once apply to
 * every card form opened later in the process, until they are set again. CardFormTest resets the
 * ones it changes for that reason. Fields other than the three error texts start null, the value
 * that leaves the form's own look in place. Creating an instance adds nothing, since no field
 * belongs to an instance.
 */
package com.lorlavan.tpvvinapplibrary;

import android.graphics.Bitmap;

/**
 * Texts, colours and logo of the card form. Colours are strings for Color.parseColor; a value left
 * null keeps the form's own. The three error texts have defaults.
 */
public final class UIDirectPaymentConfig {

    /**
     * A static Bitmap, so the image stays referenced for as long as the class is loaded, until
     * setLogo(null) replaces it.
     */
    private static Bitmap logo;
    private static String progressBarColor;
    /**
     * Colour strings such as "#123456" go to Color.parseColor, where "#FF0000" gives Color.RED. A
     * string it cannot parse makes it throw IllegalArgumentException.
     */
    private static String topBarColor;
    /**
     * Applied to the form's background as a colour, which CardFormTest reads back from a
     * ColorDrawable.
     */
    private static String backgroundColor;
    private static String cardHeadText;
    private static String cardHeadTextColor;
    private static String cardHeadTextBackgroundColor;
    /**
     * Becomes the hint of the card number field; expiryText and cvvText do the same for their
     * fields, as CardFormTest checks.
     */
    private static String cardText;
    /**
     * The defaults are Spanish messages shown under a field that fails its check. CardFormTest
     * reads these getters for its expected text, so its assertions follow any change made here.
     */
    private static String cardTextError = "N\u00famero de tarjeta no v\u00e1lido";
    private static String expiryText;
    private static String expiryTextError = "Fecha de caducidad no v\u00e1lida";
    private static String cvvText;
    private static String cvvTextError = "CVV no v\u00e1lido";
    private static String infoText;
    private static String infoTextColor;
    /**
     * Replaces the accept button's text, which is "Aceptar" when this is left null.
     */
    private static String btnText;
    private static String btnTextColor;
    private static String btnBackgroundColor;

    public static Bitmap getLogo() {
        return logo;
    }

    public static void setLogo(Bitmap logo) {
        UIDirectPaymentConfig.logo = logo;
    }

    public static String getProgressBarColor() {
        return progressBarColor;
    }

    public static void setProgressBarColor(String progressBarColor) {
        UIDirectPaymentConfig.progressBarColor = progressBarColor;
    }

    public static String getTopBarColor() {
        return topBarColor;
    }

    public static void setTopBarColor(String topBarColor) {
        UIDirectPaymentConfig.topBarColor = topBarColor;
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    public static void setBackgroundColor(String backgroundColor) {
        UIDirectPaymentConfig.backgroundColor = backgroundColor;
    }

    public static String getCardHeadText() {
        return cardHeadText;
    }

    public static void setCardHeadText(String cardHeadText) {
        UIDirectPaymentConfig.cardHeadText = cardHeadText;
    }

    public static String getCardHeadTextColor() {
        return cardHeadTextColor;
    }

    public static void setCardHeadTextColor(String cardHeadTextColor) {
        UIDirectPaymentConfig.cardHeadTextColor = cardHeadTextColor;
    }

    public static String getCardHeadTextBackgroundColor() {
        return cardHeadTextBackgroundColor;
    }

    public static void setCardHeadTextBackgroundColor(String cardHeadTextBackgroundColor) {
        UIDirectPaymentConfig.cardHeadTextBackgroundColor = cardHeadTextBackgroundColor;
    }

    public static String getCardText() {
        return cardText;
    }

    public static void setCardText(String cardText) {
        UIDirectPaymentConfig.cardText = cardText;
    }

    public static String getCardTextError() {
        return cardTextError;
    }

    public static void setCardTextError(String cardTextError) {
        // Changes only the message shown; which input fails the check is not decided here.
        UIDirectPaymentConfig.cardTextError = cardTextError;
    }

    public static String getExpiryText() {
        return expiryText;
    }

    public static void setExpiryText(String expiryText) {
        UIDirectPaymentConfig.expiryText = expiryText;
    }

    public static String getExpiryTextError() {
        return expiryTextError;
    }

    public static void setExpiryTextError(String expiryTextError) {
        UIDirectPaymentConfig.expiryTextError = expiryTextError;
    }

    public static String getCvvText() {
        return cvvText;
    }

    public static void setCvvText(String cvvText) {
        UIDirectPaymentConfig.cvvText = cvvText;
    }

    public static String getCvvTextError() {
        return cvvTextError;
    }

    public static void setCvvTextError(String cvvTextError) {
        UIDirectPaymentConfig.cvvTextError = cvvTextError;
    }

    public static String getInfoText() {
        return infoText;
    }

    public static void setInfoText(String infoText) {
        UIDirectPaymentConfig.infoText = infoText;
    }

    public static String getInfoTextColor() {
        return infoTextColor;
    }

    public static void setInfoTextColor(String infoTextColor) {
        UIDirectPaymentConfig.infoTextColor = infoTextColor;
    }

    public static String getBtnText() {
        return btnText;
    }

    public static void setBtnText(String btnText) {
        UIDirectPaymentConfig.btnText = btnText;
    }

    public static String getBtnTextColor() {
        return btnTextColor;
    }

    public static void setBtnTextColor(String btnTextColor) {
        UIDirectPaymentConfig.btnTextColor = btnTextColor;
    }

    public static String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    public static void setBtnBackgroundColor(String btnBackgroundColor) {
        UIDirectPaymentConfig.btnBackgroundColor = btnBackgroundColor;
    }
}
