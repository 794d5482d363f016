/*
 * A TitlePaper titled with the lk_password_setting string, which is looked up through
 * LKAccording's context when newInstance is called.
 */
package net.selvobex.lk.vena.reword.sub_page.profile.password_setting

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.ui.paper.TitlePaper
import net.selvobex.lk.vena.hook.LKAccording

class PasswordSettingPaper : TitlePaper() {
    companion object {
        fun newInstance() = PasswordSettingPaper().withTitle(LKAccording.getContext().getString(R.string.lk_password_setting))
    }
}
