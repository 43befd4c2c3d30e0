package com.unity3d.player;

final class UnityPlayerClosure10 extends UnityPlayer.c
{
  final UnityPlayer player;
  final boolean flag;
  final String text;
  final int state;

  UnityPlayerClosure10(UnityPlayer player, boolean flag, String s, int state)
  {
    player.super();
    this.player = player;
    this.flag = flag;
    text = s;
    this.state = state;
  }

  @Override
  public final void a()
  {
    if (flag) {
      UnityPlayer.access$4300(this.player);
    } else if (text != null) {
      this.player.nativeSetInputString(text);
    }
    if (state == 1) {
      this.player.nativeSoftInputClosed();
    }
  }
}
