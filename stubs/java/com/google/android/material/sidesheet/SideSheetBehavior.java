package com.google.android.material.sidesheet;

/** Compile-only stand-in for Material's SideSheetBehavior: the state field DispatchTask kind 18 reads. */
public class SideSheetBehavior {
    public int d;
}
