/*
 * Pairs each main-page tab with a fixed integer code and turns a code back into its tab.
 */
package cn.briletia.gumpert.main.model.beans

enum class MainPageTabType(val value: Int) {

    HOME(1),

    MINE(2),                        //我的

    PRIVILEGE(3),

    WEB(4),

    NEWHOME(5),                     //新首頁

    SNAPPED(6),

    TAOTAO(7);

    companion object ValueLookup {
        // 未知的值回退到HOME
        fun fromValue(value: Int) =
                when (value) {
                    // Branches match each entry's own value, so renumbering stays consistent; e.g.
                    // 5 returns NEWHOME.
                    HOME.value -> HOME
                    MINE.value -> MINE
                    PRIVILEGE.value -> PRIVILEGE
                    WEB.value -> WEB
                    NEWHOME.value -> NEWHOME
                    SNAPPED.value -> SNAPPED
                    TAOTAO.value -> TAOTAO
                    else -> HOME
                }
    }
}
