package cn.briletia.gumpert.main.model.beans

/**
 * <pre>
 * desc   : 钱包信息实体类
 * </pre>
 */
data class WalletInfo (
        var balance: Float = 0f,//可提现余额
        var rule_desc: String = "",//规则说明
        var txt: String = "",//规则顶部显示说明
        var limit: Float = 0f,//提现限额
        var unconfirmed: Float = 0f,//待提现金额
        var total_rc_amount: Float = 0f,//提现总额
        var rc_account: WithdrawalAccountInfo? = null, // 账户信息
        var unconfirmed_target: String = "" // 待提现金额查看
) : java.io.Serializable
