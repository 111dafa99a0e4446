package com.pelrolor.report.json;

import java.util.List;

/**
 * each ReportData describe current report item.
 * its subtype members describe the children of the current report item.
 * this class is used both as a data model and as an adapter model for displaying in list.
 */
public class ReportModel$ReportData {

  public int id;
  public String icon;
  public String label;
  public String sub_label;
  public String name;
  /**
   * Children use the same type, so the tree can nest to any depth.
   */
  public List<ReportModel$ReportData> subtype;
}
