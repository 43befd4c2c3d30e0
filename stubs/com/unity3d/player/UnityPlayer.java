// Stand-in for Unity's Android player, a whole engine that no registry serves and that is not
// rebuilt here. It holds only the members UnityPlayerClosure10 uses, each keeping what it
// receives so that a caller can see the closure's effect. Compiled for the tests, never shipped.
package com.unity3d.player;

public class UnityPlayer
{
  public String mInputString;
  public boolean mInputCanceled;
  public boolean mSoftInputClosed;

  abstract class c
  {
    public abstract void a();
  }

  static void access$4300(UnityPlayer player)
  {
    player.mInputCanceled = true;
  }

  void nativeSetInputString(String text)
  {
    mInputString = text;
  }

  void nativeSoftInputClosed()
  {
    mSoftInputClosed = true;
  }
}
