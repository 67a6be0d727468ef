package com.welvonor.applet;

import java.util.EventObject;

/** Sent by a Grid: id 1 for a click on a link or image cell, id 2 for a row's double click. */
public class GridEvent extends EventObject
{
   private int id;

   public GridEvent(Grid source,int id)
   {
      super(source);
      this.id=id;
   }

   public int getId()
   {
      return(id);
   }
}
