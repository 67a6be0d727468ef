package com.welvonor.applet;

import java.util.EventListener;

/** Receives a Grid's events. */
public interface GridListener extends EventListener
{
   public void gridChanged(GridEvent e);
}
