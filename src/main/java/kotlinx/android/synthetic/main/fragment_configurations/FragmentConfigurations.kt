/*
 * Extension properties that look up views of the fragment's layout by id on every read. They go
 * through requireView, so reading one before the fragment has a view, or after its view is gone,
 * throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_configurations

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.sword.R
import com.ss.berris.configs.AgentPointsProgressView

/** The views of fragment_configurations, by id, as the settings screen reaches them. */
val Fragment.config_themes_group: View get() = requireView().findViewById(R.id.config_themes_group)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.themesRv: RecyclerView get() = requireView().findViewById(R.id.themesRv)
val Fragment.campaign_cardview: ViewGroup get() = requireView().findViewById(R.id.campaign_cardview)
val Fragment.number_animation_group: View get() = requireView().findViewById(R.id.number_animation_group)
val Fragment.number_animation_background: View get() = requireView().findViewById(R.id.number_animation_background)
val Fragment.number_animation_tv_group: View get() = requireView().findViewById(R.id.number_animation_tv_group)
val Fragment.agent_points_tv: TextView get() = requireView().findViewById(R.id.agent_points_tv)
/**
 * The type comes from findViewById's generic return, so a view of another class under this id
 * fails with ClassCastException when it is read.
 */
val Fragment.agent_points_progressView: AgentPointsProgressView get() = requireView().findViewById(R.id.agent_points_progressView)
