/*
 * A TitlePaper that takes its title from the caller of newInstance.
 */
package net.selvobex.lk.vena.reword.sub_page.profile.account_setting

import net.selvobex.lk.vena.funds.ui.paper.TitlePaper

class AccountSettingPaper : TitlePaper() {
    companion object {
        fun newInstance(title: String) = AccountSettingPaper().withTitle(title)
    }
}
