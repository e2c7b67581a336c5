/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.evvodor.jielan;

public  final class Manifest 
{
  public static final class permission
  {
      public static final String C2D_MESSAGE = "com.gameleap.na.dunk.permission.C2D_MESSAGE";
  } 
}
