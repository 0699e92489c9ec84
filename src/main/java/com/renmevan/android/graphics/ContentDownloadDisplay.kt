/*
 * Builds a download row with a title, a size, a progress bar, a progress label and an action
 * button whose image follows a SyncContext. Callers set state through the setters, and
 * setContentMessage and setNewContent post updateButtonState through the Handler captured at
 * construction. That method picks the forbid, pause, play or check image from the forbidden flag,
 * the selection and the sync context's state. Progress above 99 can switch the row to installing,
 * which keeps the bar at 99 or more and shows an installing string instead of byte counts. Taps on
 * the row and on its button both go to callBack.
 */
package com.renmevan.android.graphics

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renmevan.android.R
import com.renmevan.android.databinding.ContentDownloadDisplayBinding
import com.renmevan.app.client.SyncContext
import kotlin.math.max

class ContentDownloadDisplay @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val binding: ContentDownloadDisplayBinding
  // The row's views under the names used below (layout content_download_display).
  private val ContentDownloadDisplayBinding.actionButton get() = contentDownloadDisplayButton
  private val ContentDownloadDisplayBinding.progressBar get() = contentDownloadDisplayProgressBar
  private val ContentDownloadDisplayBinding.progressLabel get() = contentDownloadDisplaySubtitle
  private val ContentDownloadDisplayBinding.titleLabel get() = contentDownloadDisplayTitle
  private val ContentDownloadDisplayBinding.memoryLabel get() = contentDownloadDisplayTotalSize
  private var displayText: String? = null
  private var displayRequiredMemory: String? = null
  private var syncContext: SyncContext? = null
  private var playImage: Drawable? = null
  private var pauseImage: Drawable? = null
  private var checkImage: Drawable? = null
  private var forbidImage: Drawable? = null
  private var newContent = false
  /**
   * When true, progress above 99 does not put the row into the installing state.
   */
  private var noPauseOption = false
  /**
   * Set by setInstalling or by updateProgressBar, and cleared by setInstalling(false) or by reset
   * on a row that is not forbidden.
   */
  private var installing = false
  private var contentMessage: String? = null
  private var mHandler: Handler? = null
  private var isForbidden = false
  var callBack: PressCallBack? = null

  interface PressCallBack {
    fun didPressButton()
  }

  fun isForbidden(): Boolean {
    return isForbidden
  }

  /**
   * A forbidden row keeps its forbid image and leaves its progress views and installing flag as
   * they were.
   */
  fun reset() {
    if (isForbidden) {
      binding.actionButton.background = forbidImage
    } else {
      if (syncContext != null) {
        syncContext!!.reset()
      }
      binding.actionButton.background = playImage
      binding.progressLabel.visibility = GONE
      binding.progressLabel.text = ""
      binding.progressBar.progress = 0
      binding.progressBar.visibility = GONE
      installing = false
    }
  }

  /**
   * The refresh is queued on the Handler's thread instead of running inside the caller.
   */
  fun scheduleUpdate() {
    mHandler?.post { updateButtonState() }
  }

  fun setContentMessage(contentMessage: String?) {
    this.contentMessage = contentMessage
    scheduleUpdate()
  }

  /**
   * Clearing the flag leaves the forbid image in place until the next reset or scheduled update.
   */
  fun setForbidden(newForbid: Boolean) {
    isForbidden = newForbid
    if (isForbidden) {
      binding.actionButton.background = forbidImage
    }
  }

  fun setInstalling(newInstalling: Boolean) {
    installing = newInstalling
  }

  fun setMemoryRequiredDisplay(memoryRequired: String?) {
    displayRequiredMemory = memoryRequired
    binding.memoryLabel.text = memoryRequired
  }

  fun setNewContent(newContent: Boolean) {
    this.newContent = newContent
    scheduleUpdate()
  }

  fun setNoPauseOption(noPauseOption: Boolean) {
    this.noPauseOption = noPauseOption
  }

  /**
   * INVISIBLE, unlike GONE, keeps the button's space in the layout.
   */
  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    if (!selected) {
      binding.actionButton.visibility = INVISIBLE
    } else {
      binding.actionButton.visibility = VISIBLE
    }
  }

  fun setSyncContext(syncContext: SyncContext) {
    this.syncContext = syncContext
  }

  /**
   * A null sync context, or one that is neither running, paused nor finished, leaves a selected
   * row's views unchanged. An unselected row hides only the bar and leaves the label as it is.
   */
  private fun updateButtonState() {
    if (isForbidden) {
      binding.actionButton.background = forbidImage
    } else if (isSelected) {
      if (syncContext != null) {
        if (syncContext!!.isRunning()) {
          binding.actionButton.background = pauseImage
          binding.progressBar.visibility = VISIBLE
          binding.progressLabel.visibility = VISIBLE
          updateProgressBar()
          updateProgressText()
        } else if (syncContext!!.isPaused()) {
          binding.actionButton.background = playImage
          binding.progressBar.visibility = VISIBLE
          binding.progressLabel.visibility = VISIBLE
          // Unlike the running branch, the text is set before the bar, so the update that first
          // sets installing still shows byte counts here.
          updateProgressText()
          updateProgressBar()
        } else if (syncContext!!.isFinished()) {
          binding.actionButton.background = checkImage
          binding.progressLabel.visibility = GONE
          binding.progressBar.visibility = GONE
        }
      }
    } else {
      binding.progressBar.visibility = GONE
    }
  }

  private fun updateProgressBar() {
    if (syncContext != null) {
      // Example: progress 100 with noPauseOption false sets installing but still shows 100. A
      // later value of 40 is then shown as 99 until installing is cleared.
      var progress = syncContext!!.getProgress()

      if (installing) {
        // Still installing: keep the progress at 99 or above
        progress = max(99, progress)
      } else if (progress > 99 && !noPauseOption) {
        // Download is almost done, switch to the installing state
        installing = true
      }

      binding.progressBar.progress = progress.toInt()
    }
  }

  private fun updateProgressText() {
    if (syncContext != null) {
      val downloaded = syncContext!!.getDownloadedBytes()
      val total = syncContext!!.getTotalBytes()
      // Until both counts are positive the label keeps its old text, even while installing.
      if (downloaded > 0 && total > 0) {
        val progressText: String = if (installing) {
          resources.getString(R.string.installing)
        } else {
          "(" + " " + SyncContext.formatByteString(downloaded) + "/" +
                  SyncContext.formatByteString(total) + " )"
        }
        binding.progressLabel.text = progressText
      }
    }
  }

  init {
    binding = ContentDownloadDisplayBinding.inflate(LayoutInflater.from(context), this, true)
    displayText = ""
    displayRequiredMemory = ""
    playImage = ContextCompat.getDrawable(context, R.drawable.ic_filled_play)
    pauseImage = ContextCompat.getDrawable(context, R.drawable.ic_filled_pause)
    checkImage = ContextCompat.getDrawable(context, R.drawable.ic_check_mark)
    forbidImage = ContextCompat.getDrawable(context, R.drawable.ic_forbid)
    // Assign the passed in attributes to internal variables in
    // init code
    attrs?.let {
      // Attributes are read by raw index, so indexes 4, 5 and 6 must match the order declared in
      // the ContentDownloadDisplay styleable.
      val a = context.obtainStyledAttributes(attrs, R.styleable.ContentDownloadDisplay, 0, 0)
      // Text (attribute index 4)
      displayText = a.resources.getText(
        a.getResourceId(4, R.string.topic)
      ).toString()

      // Text Color (attribute index 5)
      val colorString = a.getString(5)

      // Text Font Size (attribute index 6)
      val fontSize = a.getInt(6, 12)

      // Assign values to their associated UI elements
      binding.titleLabel.text = displayText
      // Color.parseColor throws if the color attribute is missing or not a parseable color, so a
      // view inflated from XML needs a valid text color.
      binding.titleLabel.setTextColor(Color.parseColor(colorString))
      // The size defaults to 12, and this TextView setter takes the value in scaled pixels.
      binding.titleLabel.textSize = fontSize.toFloat()
      // The typed array is returned to the system here and must not be read after this call.
      a.recycle()
    }
    // Tapping the row and tapping the button both reach the same callback, and nothing happens
    // while callBack is null.
    setOnClickListener {
      callBack?.didPressButton()
    }
    binding.actionButton.setOnClickListener {
      callBack?.didPressButton()
    }
    // If this view was instantiated on a thread with a Looper, a Handler is created for
    // scheduling UI updates. Otherwise 'scheduleUpdate' does nothing.
    val looper = Looper.myLooper()
    if (looper != null) {
      mHandler = Handler(looper)
    }
  }
}
