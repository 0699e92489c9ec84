/*
 * Plays a video full screen from the URL in the launching intent's "video_url" extra. onCreate
 * makes a PlayerView fill the activity, then builds an ExoPlayer fed by a progressive HTTP media
 * source and starts playback at once. onDestroy releases the player if one was built.
 */
package com.renmevan.android.content

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView

class MediaPlayerActivity : Activity() {
    private lateinit var player: ExoPlayer

    private fun playAuthenticatedVideo(playerView: PlayerView, videoUrl: String) {
        // Uses the factory's default HTTP settings; progressive means a single media file rather
        // than an adaptive stream manifest.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player = ExoPlayer.Builder(this).build()

        playerView.player = player

        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val playerView = PlayerView(this)
        playerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(playerView)

        // Without the extra, no player is created and the view stays blank.
        val videoUrl = intent.getStringExtra("video_url")
        if (videoUrl != null) {
            playAuthenticatedVideo(playerView, videoUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player only exists when a video URL was passed in
        if (::player.isInitialized) {
            player.release()
        }
    }
}
