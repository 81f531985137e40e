package cn.briletia.gumpert.main.ui.goods.holder

import android.view.View
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.BaseRecyclerViewHolder

/** A row of a showcase list: one recommended goods. */
abstract class BaseShowCaseViewHolder(itemView: View) : BaseRecyclerViewHolder<RecommendGood>(itemView)
