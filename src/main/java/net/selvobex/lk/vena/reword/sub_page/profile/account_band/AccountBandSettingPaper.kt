/*
 * A TitlePaper titled with the lk_account_band string, which is read through LKAccording's context
 * when newInstance runs.
 */
package net.selvobex.lk.vena.reword.sub_page.profile.account_band

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.ui.paper.TitlePaper
import net.selvobex.lk.vena.hook.LKAccording

class AccountBandSettingPaper : TitlePaper() {
    companion object {
        fun newInstance() = AccountBandSettingPaper().withTitle(LKAccording.getContext().getString(R.string.lk_account_band))
    }
}
