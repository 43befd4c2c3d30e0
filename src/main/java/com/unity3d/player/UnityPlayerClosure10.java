/*
 * Passes the result of a soft-input session to the native player: either a cancel or the new input
 * string, then a close notice when the state is 1.
 */
package com.unity3d.player;

final class UnityPlayerClosure10 extends UnityPlayer.c
{
  final UnityPlayer player;
  final boolean canceled;
  final String text;
  final int state;

  UnityPlayerClosure10(UnityPlayer player, boolean canceled, String text, int state)
  {
    player.super();
    this.player = player;
    this.canceled = canceled;
    this.text = text;
    this.state = state;
  }

  @Override
  public final void a()
  {
    // Cancel wins, so a non-null text is dropped when canceled is set.
    if (canceled) {
      UnityPlayer.access$4300(this.player);
    } else if (text != null) {
      this.player.nativeSetInputString(text);
    }
    // Checked apart from the branch above, so the close notice follows a cancel, a text update, or
    // neither.
    if (state == 1) {
      this.player.nativeSoftInputClosed();
    }
  }
}
