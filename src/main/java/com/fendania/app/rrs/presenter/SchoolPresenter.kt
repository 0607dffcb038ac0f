/*
 * Adds nothing of its own; all behaviour comes from HomeBasePresenter.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.ui.iview.ISchoolView

class SchoolPresenter(view: ISchoolView) : HomeBasePresenter<ISchoolView>(view)
