/*
 * Holds the payment settings in static fields, so one set of values is shared by the whole process
 * and read by whichever payment starts next. Nothing here resets them between payments, so a value
 * left from an earlier payment still applies. Each setter stores its argument unchanged with no
 * check, and each getter returns the stored value: null for any text not yet set, and false for
 * both flags. TPVV.start writes the package name at each payment, and TPVV.doDirectPayment reads
 * the identifier to choose between the open card form and the locked stored-card form.
 */
package com.lorlavan.tpvvinapplibrary;

/**
 * The payment's settings, set by the caller before it starts a payment through TPVV. Environment
 * "0" to "3" picks the gateway's host; TPVV sets the package name from its Context.
 */
public final class TPVVConfiguration {

    /**
     * The setter accepts any text, null included; the "0" to "3" range is not enforced in this
     * class.
     */
    private static String environment;
    private static String license;
    private static String fuc;
    private static String terminal;
    /**
     * No format or length check is done here on order, amount or currency; they are stored as
     * given.
     */
    private static String order;
    private static String amount;
    private static String currency;
    private static String operationType;
    /**
     * Read by TPVV.doDirectPayment. Null or the exact text "REQUIRED" opens the normal card form.
     * Any other value, for example "a1b2c3d4e5f6" in CardFormTest, is passed to the form as a
     * stored-card reference; the form then masks and locks the card fields and sends only
     * DS_MERCHANT_IDENTIFIER. The comparison is case-sensitive, so "required" counts as a
     * reference.
     */
    private static String identifier;
    private static String description;
    private static String group;
    private static String accountType;
    /**
     * The merchant URL and the two result URLs are stored as given, with no check that they parse
     * as URLs.
     */
    private static String merchantUrl;
    /**
     * In the web-view flow, the listener watches for the page's redirect to urlOK or urlKO.
     * PaymentApi then reads Ds_MerchantParameters and Ds_Signature from that URL's query.
     */
    private static String urlOK;
    private static String urlKO;
    private static String language;
    private static String paymentMethods;
    private static String merchantName;
    private static String titular;
    private static String merchantDescriptor;
    private static String module;
    private static String merchantData;
    private static String prepaidCard;
    private static String partialPayment;
    private static String sumTotal;
    private static String shippingAddressPyp;
    private static String taxReference;
    /**
     * Kept as a single text value; this class neither parses it nor merges it with other fields.
     */
    private static String extraParams;
    /**
     * TPVV overwrites this at the start of every payment with the Context's package name, so a
     * value the caller sets here does not survive into the payment.
     */
    private static String packageName;
    /**
     * A separate field from UIDirectPaymentConfig's progressBarColor; setting one leaves the other
     * unchanged.
     */
    private static String progressBarColor;
    /**
     * The four alert texts and the button colour are plain stored strings; this class does not tie
     * them to enableResultAlert.
     */
    private static String resultAlertTextOk;
    private static String resultAlertTextKo;
    private static String resultAlertTextButtonOk;
    private static String resultAlertTextButtonKo;
    private static String resultAlertButtonColor;
    /**
     * Both flags start false, the default for a static boolean, until the caller sets them.
     */
    private static boolean enableRedirection;
    private static boolean enableResultAlert;
    /**
     * Every field and accessor of UIDirectPaymentConfig is static, so this object carries no
     * values of its own. The texts and colours are the ones set through that class's static
     * setters, whichever instance is stored here.
     */
    private static UIDirectPaymentConfig uiDirectPaymentConfig = new UIDirectPaymentConfig();

    /**
     * Returns null until setEnvironment runs, since the field has no initial value.
     */
    public static String getEnvironment() {
        return environment;
    }

    public static void setEnvironment(String environment) {
        TPVVConfiguration.environment = environment;
    }

    public static String getLicense() {
        return license;
    }

    public static void setLicense(String license) {
        TPVVConfiguration.license = license;
    }

    public static String getFuc() {
        return fuc;
    }

    public static void setFuc(String fuc) {
        TPVVConfiguration.fuc = fuc;
    }

    public static String getTerminal() {
        return terminal;
    }

    public static void setTerminal(String terminal) {
        TPVVConfiguration.terminal = terminal;
    }

    public static String getOrder() {
        return order;
    }

    public static void setOrder(String order) {
        TPVVConfiguration.order = order;
    }

    public static String getAmount() {
        return amount;
    }

    public static void setAmount(String amount) {
        TPVVConfiguration.amount = amount;
    }

    public static String getCurrency() {
        return currency;
    }

    public static void setCurrency(String currency) {
        TPVVConfiguration.currency = currency;
    }

    public static String getOperationType() {
        return operationType;
    }

    public static void setOperationType(String operationType) {
        TPVVConfiguration.operationType = operationType;
    }

    public static String getIdentifier() {
        return identifier;
    }

    public static void setIdentifier(String identifier) {
        TPVVConfiguration.identifier = identifier;
    }

    public static String getDescription() {
        return description;
    }

    public static void setDescription(String description) {
        TPVVConfiguration.description = description;
    }

    public static String getGroup() {
        return group;
    }

    public static void setGroup(String group) {
        TPVVConfiguration.group = group;
    }

    public static String getAccountType() {
        return accountType;
    }

    public static void setAccountType(String accountType) {
        TPVVConfiguration.accountType = accountType;
    }

    public static String getMerchantUrl() {
        return merchantUrl;
    }

    public static void setMerchantUrl(String merchantUrl) {
        TPVVConfiguration.merchantUrl = merchantUrl;
    }

    public static String getUrlOK() {
        return urlOK;
    }

    public static void setUrlOK(String urlOK) {
        TPVVConfiguration.urlOK = urlOK;
    }

    public static String getUrlKO() {
        return urlKO;
    }

    public static void setUrlKO(String urlKO) {
        TPVVConfiguration.urlKO = urlKO;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        TPVVConfiguration.language = language;
    }

    public static String getPaymentMethods() {
        return paymentMethods;
    }

    public static void setPaymentMethods(String paymentMethods) {
        TPVVConfiguration.paymentMethods = paymentMethods;
    }

    public static String getMerchantName() {
        return merchantName;
    }

    public static void setMerchantName(String merchantName) {
        TPVVConfiguration.merchantName = merchantName;
    }

    public static String getTitular() {
        return titular;
    }

    public static void setTitular(String titular) {
        TPVVConfiguration.titular = titular;
    }

    public static String getMerchantDescriptor() {
        return merchantDescriptor;
    }

    public static void setMerchantDescriptor(String merchantDescriptor) {
        TPVVConfiguration.merchantDescriptor = merchantDescriptor;
    }

    public static String getModule() {
        return module;
    }

    public static void setModule(String module) {
        TPVVConfiguration.module = module;
    }

    public static String getMerchantData() {
        return merchantData;
    }

    public static void setMerchantData(String merchantData) {
        TPVVConfiguration.merchantData = merchantData;
    }

    public static String getPrepaidCard() {
        return prepaidCard;
    }

    public static void setPrepaidCard(String prepaidCard) {
        TPVVConfiguration.prepaidCard = prepaidCard;
    }

    public static String getPartialPayment() {
        return partialPayment;
    }

    public static void setPartialPayment(String partialPayment) {
        TPVVConfiguration.partialPayment = partialPayment;
    }

    public static String getSumTotal() {
        return sumTotal;
    }

    public static void setSumTotal(String sumTotal) {
        TPVVConfiguration.sumTotal = sumTotal;
    }

    public static String getShippingAddressPyp() {
        return shippingAddressPyp;
    }

    public static void setShippingAddressPyp(String shippingAddressPyp) {
        TPVVConfiguration.shippingAddressPyp = shippingAddressPyp;
    }

    public static String getTaxReference() {
        return taxReference;
    }

    public static void setTaxReference(String taxReference) {
        TPVVConfiguration.taxReference = taxReference;
    }

    public static String getExtraParams() {
        return extraParams;
    }

    public static void setExtraParams(String extraParams) {
        TPVVConfiguration.extraParams = extraParams;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        TPVVConfiguration.packageName = packageName;
    }

    public static String getProgressBarColor() {
        return progressBarColor;
    }

    public static void setProgressBarColor(String progressBarColor) {
        TPVVConfiguration.progressBarColor = progressBarColor;
    }

    public static String getResultAlertTextOk() {
        return resultAlertTextOk;
    }

    public static void setResultAlertTextOk(String resultAlertTextOk) {
        TPVVConfiguration.resultAlertTextOk = resultAlertTextOk;
    }

    public static String getResultAlertTextKo() {
        return resultAlertTextKo;
    }

    public static void setResultAlertTextKo(String resultAlertTextKo) {
        TPVVConfiguration.resultAlertTextKo = resultAlertTextKo;
    }

    public static String getResultAlertTextButtonOk() {
        return resultAlertTextButtonOk;
    }

    public static void setResultAlertTextButtonOk(String resultAlertTextButtonOk) {
        TPVVConfiguration.resultAlertTextButtonOk = resultAlertTextButtonOk;
    }

    public static String getResultAlertTextButtonKo() {
        return resultAlertTextButtonKo;
    }

    public static void setResultAlertTextButtonKo(String resultAlertTextButtonKo) {
        TPVVConfiguration.resultAlertTextButtonKo = resultAlertTextButtonKo;
    }

    public static String getResultAlertButtonColor() {
        return resultAlertButtonColor;
    }

    public static void setResultAlertButtonColor(String resultAlertButtonColor) {
        TPVVConfiguration.resultAlertButtonColor = resultAlertButtonColor;
    }

    public static boolean isEnableRedirection() {
        return enableRedirection;
    }

    public static void setEnableRedirection(boolean enableRedirection) {
        TPVVConfiguration.enableRedirection = enableRedirection;
    }

    public static boolean isEnableResultAlert() {
        return enableResultAlert;
    }

    public static void setEnableResultAlert(boolean enableResultAlert) {
        TPVVConfiguration.enableResultAlert = enableResultAlert;
    }

    public static UIDirectPaymentConfig getUiDirectPaymentConfig() {
        return uiDirectPaymentConfig;
    }

    /**
     * Accepts null, after which getUiDirectPaymentConfig returns null to any reader.
     */
    public static void setUiDirectPaymentConfig(UIDirectPaymentConfig uiDirectPaymentConfig) {
        TPVVConfiguration.uiDirectPaymentConfig = uiDirectPaymentConfig;
    }
}
