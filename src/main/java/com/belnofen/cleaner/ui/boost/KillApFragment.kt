package com.belnofen.cleaner.ui.boost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.base.BasePresenter
import com.belnofen.cleaner.ui.boost.constract.BoostView
import com.belnofen.cleaner.ui.boost.presenter.BoostPresenterImpl
import com.belnofen.cleaner.ui.cool.constract.CoolScanBoostView
import com.belnofen.cleaner.ui.cool.presenter.CoolPresenter
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.ui.saver.constract.BoostView as SaverBoostView
import com.belnofen.cleaner.ui.saver.presenter.BoostPresenterImpl as SaverBoostPresenter

/**
 * The kill step of the boost, the CPU cooler and the battery saver: stops the chosen apps with the flow's presenter,
 * shows the progress, and hands the finished flow to [BoostNavigator] for its result page.
 */
class KillApFragment : Fragment(), BoostView, CoolScanBoostView, SaverBoostView {

    companion object {
        const val KIND_BOOST = 0
        const val KIND_COOL = 1
        const val KIND_SAVER = 2
        private const val ARG_KIND = "kind"
        private const val ARG_ACTION = "action"

        /** Set when the boost was started from the notification's action. */
        var openedFromNotification = false

        @JvmStatic
        fun newInstance(kind: Int, action: String): KillApFragment {
            val fragment = KillApFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_KIND, kind)
                putString(ARG_ACTION, action)
            }
            return fragment
        }
    }

    private var presenter: BasePresenter<*>? = null
    private var titleView: TextView? = null
    private var countView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var freedView: TextView? = null
    private var finished = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kill_ap, container, false)
        titleView = view.findViewById(R.id.kill_title)
        countView = view.findViewById(R.id.kill_count)
        progressBar = view.findViewById(R.id.kill_progress)
        freedView = view.findViewById(R.id.kill_freed)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (requireArguments().getInt(ARG_KIND)) {
            KIND_COOL -> CoolPresenter().also {
                presenter = it
                it.attachView(this)
            }
            KIND_SAVER -> SaverBoostPresenter().also {
                presenter = it
                it.attachView(this)
                it.startBoost(requireContext())
            }
            else -> BoostPresenterImpl(false).also {
                presenter = it
                it.attachView(this)
                it.loadAppList(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        presenter?.detachView()
        presenter = null
        super.onDestroyView()
    }

    // The scanner calls some of these on its own threads
    private fun onUi(block: () -> Unit) {
        activity?.runOnUiThread {
            if (!PackageUtils.isActivityGone(activity) && view != null) block()
        }
    }

    private fun showProgress(done: Int, total: Int) = onUi {
        progressBar?.max = total
        progressBar?.progress = done
        countView?.text = getString(R.string.kill_count, done, total)
    }

    override fun onKillStart() = onUi { titleView?.setText(R.string.kill_title) }

    override fun onBoostProgress(progress: Int, total: Int) = showProgress(progress, total)

    // clean: memory of all the apps to stop, total: what is still left of it (KB)
    override fun onBoostInProgress(clean: Int, total: Int) = onUi {
        freedView?.text = SizeFormatter.formatSize((clean - total) * 1024L)
    }

    override fun onAppScanStart() = onUi { titleView?.setText(R.string.kill_scanning) }

    // CPU cooler: once its scan is done, the presenter stops the apps it found
    override fun onAppScanFinished() = onUi {
        titleView?.setText(R.string.kill_title)
        (presenter as? CoolPresenter)?.stopBoost(requireContext())
    }

    override fun onBoostStart() = onUi { titleView?.setText(R.string.kill_title) }

    override fun onBoostStart(selectedAppCount: Int) = onUi {
        titleView?.setText(R.string.kill_title)
        showProgress(0, selectedAppCount)
    }

    override fun onBoostFinished() = onUi {
        if (!finished) {
            finished = true
            BoostNavigator.launchAction(requireArguments().getString(ARG_ACTION) ?: "", activity)
        }
    }
}
