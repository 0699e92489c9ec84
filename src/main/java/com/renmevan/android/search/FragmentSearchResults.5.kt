package com.renmevan.android.search

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renmevan.android.R
import com.renmevan.android.UtdFragmentBase
import com.renmevan.android.search.magmutual.MagMutualHeaderView
import com.renmevan.android.ui.FlowLayout
import com.renmevan.web.api.content.QAPContent
import com.renmevan.web.api.content.SearchBundle
import java.util.HashMap

class FragmentSearchResults : UtdFragmentBase() {

    /**
     * Common supertype so one adapter can hold every row kind shown below.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    open class RegularViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * The views are looked up once, when the holder is created. Each id must exist in the
         * inflated row layout: a missing one fails here, since the non-null property type rejects
         * a null result.
         */
        internal val searchTitle: TextView = view.findViewById(R.id.search_result_title)
        internal val searchText: TextView = view.findViewById(R.id.search_result_text)
        internal val ibnSubText: TextView = view.findViewById(R.id.search_result_note_text)
        internal val resultSubtextWrapper: FlowLayout = view.findViewById(R.id.search_subtext_wrapper)
        internal val resultSubtextWrapperLinear: LinearLayout = view.findViewById(R.id.search_subtext_wrapper_linear)
        internal val searchRowImage: ImageView = view.findViewById(R.id.search_row_image)
        internal val smartLinksList: RecyclerView = view.findViewById(R.id.smartlinks_list)
        internal val searchResultWrapper: LinearLayout = view.findViewById(R.id.search_result_wrapper)

        /**
         * GONE rather than INVISIBLE, so the hidden text also gives up its space. Both branches
         * set visibility because a reused holder keeps whatever the last bind left.
         */
        fun setButtonMode(isButtonMode: Boolean) {
            if (isButtonMode) {
                searchText.visibility = View.GONE
            } else {
                searchText.visibility = View.VISIBLE
            }
        }
    }

    class LabIPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.labi_list)
        override var expandView: ImageView = view.findViewById(R.id.labi_arrow)
        /**
         * All three panel holders look up the same blur_layout id, each within its own row view.
         */
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
    }

    class PathwaysPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.pathways_list)
        override var expandView: ImageView = view.findViewById(R.id.pathways_arrow)
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
        var rxTransitionsLink: TextView = view.findViewById(R.id.rx_transition_link)
    }

    // Subclasses bind these panel views to their own layout ids.
    open class NonDrugQAPViewHolder(view: View) : BaseViewHolder(view) {
            /**
             * These lateinit fields are only placeholders. The subclass overrides replace the
             * getters, so reads through this type reach the subclass views. A bare
             * NonDrugQAPViewHolder never sets them, and reading one throws
             * UninitializedPropertyAccessException.
             */
            open lateinit var panelList: RecyclerView
            open lateinit var expandView: ImageView
            open lateinit var blurLayout: View
    }

    class KPPViewHolder(view: View) : BaseViewHolder(view) {

        val titleLabel: TextView = view.findViewById(R.id.kpp_title_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.kpp_recycler_view)
        val kppThumbnailImageView: ImageView = view.findViewById(R.id.kpp_thumbnail_imageview)
        val thumbnailTitle: TextView = view.findViewById(R.id.thumbnail_title)
        val thumbnailFrame: LinearLayout = view.findViewById(R.id.thumbnail_frame)
        val translateButton: TextView = view.findViewById(R.id.kpp_translate)
    }

    class NLPViewHolder(view: View): BaseViewHolder(view) {

        val aiProgress: ProgressBar = view.findViewById(R.id.ai_progress)
        val aiFetchingResults: TextView = view.findViewById(R.id.ai_fetching_results)
        val aiNoResults: TextView = view.findViewById(R.id.no_ai_results)
        val aiResults: RecyclerView = view.findViewById(R.id.ai_results)
        val aiInfo: Button = view.findViewById(R.id.ai_info)
        val fadeView: View = view.findViewById(R.id.fade_view)
        val showMoreButton: Button = view.findViewById(R.id.show_more_button)
        val aiHeaderSubtext: TextView = view.findViewById(R.id.ai_header_subtext)
        val feedbackLayout: LinearLayout = view.findViewById(R.id.ai_feedback)
        val thumbsUpButton: ImageButton = view.findViewById(R.id.feedback_thumbs_up)
        val thumbsDowButton: ImageButton = view.findViewById(R.id.feedback_thumbs_down)
    }

    class PCUPanelViewHolder(view: View) : NonDrugQAPViewHolder(view) {
        override var panelList: RecyclerView = view.findViewById(R.id.pcu_list)
        override var expandView: ImageView = view.findViewById(R.id.pcu_arrow)
        override var blurLayout: View = view.findViewById(R.id.blur_layout)
    }

    class MMViewHolder(view: View) : BaseViewHolder(view) {

        val headerView: MagMutualHeaderView = view.findViewById(R.id.mm_header)
        val contentView: LinearLayout = view.findViewById(R.id.mm_content)
    }

    private class RxTransitionsViewHolder(view: View) : BaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.search_result_tv)
    }

    private class GraphicalAnswersViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.ga_title_label)
        val imageView: ImageView = view.findViewById(R.id.ga_imageview)
        val gaFrame: LinearLayout = view.findViewById(R.id.ga_frame)
    }

    private class QAPViewHolder(view: View) : BaseViewHolder(view) {
        val titleLabel: TextView = view.findViewById(R.id.qap_title_label)
        val tabLayout: TabLayout = view.findViewById(R.id.qap_tab_layout)
        val subtitleLabel: TextView = view.findViewById(R.id.qap_subtitle_label)
        val recyclerView: RecyclerView = view.findViewById(R.id.qap_recycler_view)
        val expandView: ImageButton = view.findViewById(R.id.qap_expand_row_view)
        val loadingView: LinearLayout = view.findViewById(R.id.qap_loading_view)
    }

    /**
     * Inner, so each adapter keeps a reference to its fragment.
     */
    inner class SearchResultAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Null until a QAP task has been assigned.
         */
        private var qapAsyncTask: AsyncTaskGetQAPContent? = null
        private var searchBundle: SearchBundle? = null
        private var hasSnippets: Boolean = false
        /**
         * Values may be null, so get() returning null does not tell an absent key from a stored
         * null. Use containsKey to tell them apart.
         */
        var qapResponse: HashMap<String, QAPContent?> = HashMap()
    }
}
