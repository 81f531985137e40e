package app.codes

/** The pages of the user agreement and the privacy policy, and the image captcha, on the app's server. */
object AgreementConfig {
    fun getAgreementUrl(): String = ApiConfig.getBaseUrl() + "h5/agreement"
    fun getPrivacyUrl(): String = ApiConfig.getBaseUrl() + "h5/privacy"

    /** The captcha's id is appended. */
    fun getImageCaptchaUrl(): String = ApiConfig.getBaseUrl() + "api/merkava/captcha/"
}
