/*
 * Shows the email verification screen, whose only wired action is a back button that pops this
 * fragment off the parent back stack. The view binding exists only between onCreateView and
 * onDestroyView. Each resume paints the system bars with the white background colour, and
 * destroying the view asks the host activity to restore them.
 */
package com.renmevan.android.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renmevan.android.UtdActivityBase
import com.renmevan.android.databinding.EmailVerificationBinding
import com.renmevan.android.R

class EmailVerificationFragment : Fragment() {
    private var _binding: EmailVerificationBinding? = null

    /**
     * Throws if read while _binding is null, which is before onCreateView and after onDestroyView.
     */
    private val binding
        get() = _binding!!


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = EmailVerificationBinding.inflate(inflater, container, false)
        val rootView = binding.root
        return rootView
    }

    override fun onDestroyView() {
        _binding = null
        (activity as? UtdActivityBase)?.restoreSystemBarAppearance()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as? UtdActivityBase)?.applySystemBarColors(
            R.color.white_background,
            R.color.white_background,
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
