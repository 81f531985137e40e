package cn.briletia.gumpert.common.router

enum class RouterFlags {
    /** a web page in the app's own web view */
    FLAG_SHOW_IN_APP,
    /** a third party's page: shown with the web view's original user agent */
    FLAG_THIRD_PARTY_PAGE
}
