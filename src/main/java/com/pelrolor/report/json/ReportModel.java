package com.pelrolor.report.json;

import java.util.List;

/**
 * this model describes hierarchical structure of possible report.
 */
public class ReportModel {
  /**
   * These are the top-level report items. Each item nests its children in subtype.
   */
  public List<ReportModel$ReportData> datas;
}
