/*
 * Registers one AnalyticsEventBuilder singleton in a Koin module, so it can also be resolved as
 * AnalyticsParams.
 */
package com.renmevan.android

import com.renmevan.android.factory.AnalyticsEventBuilder
import com.renmevan.android.factory.AnalyticsParams
import org.koin.dsl.bind
import org.koin.dsl.module

val eventFactoryModule = module {
  single { AnalyticsEventBuilder() } bind AnalyticsParams::class
}
