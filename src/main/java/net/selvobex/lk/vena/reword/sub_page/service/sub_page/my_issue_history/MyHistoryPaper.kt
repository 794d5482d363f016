/*
 * A TitlePaper whose title is passed in by the caller of newInstance.
 */
package net.selvobex.lk.vena.reword.sub_page.service.sub_page.my_issue_history

import net.selvobex.lk.vena.funds.ui.paper.TitlePaper

class MyHistoryPaper : TitlePaper() {
    companion object {
        fun newInstance(title: String) = MyHistoryPaper().withTitle(title)
    }
}
