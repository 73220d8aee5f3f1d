/*
 * Advances the radar sweep 8 degrees about the view centre, then reposts itself every 30 ms: 45
 * steps, or 1.35 s, per turn.
 */
package com.talberel.bluetoothconfigphone.widget;

final class RadarRotateTask implements Runnable {
  RadarRotateTask(RadarView radarView) {
    this.radarView = radarView;
  }
  
  final RadarView radarView;
  
  @Override public final void run() {
    radarView.deg = (radarView.deg + 8) % 360;
    radarView.matrix.setRotate(radarView.deg, radarView.width / 2, radarView.height / 2);
    radarView.invalidate();
    // Reposting keeps the loop going until removeCallbacks takes this task off the queue.
    radarView.postDelayed(this, 30);
  }
}
