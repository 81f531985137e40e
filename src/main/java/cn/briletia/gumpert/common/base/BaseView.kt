package cn.briletia.gumpert.common.base

/** A part of a page that sets up its own views and fills them. */
interface BaseView {
    fun initView()
    fun bindData()
}
