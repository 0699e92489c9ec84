/*
 * Holds the data for a What's New / PCU panel: two lists of panel items, a list of specialties and
 * the id of the selected specialty. Each list starts empty, so its getter returns non-null unless
 * a setter stored null.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewPCUPanelBundle {

  private List<WhatsNewPCUPanelItem> pcuPanelInfo = new ArrayList<>();
  private List<WhatsNewPCUPanelItem> wnPanelInfo = new ArrayList<>();
  private List<ContentSpecialtyItem> wnSpecialtyList = new ArrayList<>();
  private String selectedSpecialtyId;

  /**
   * Returns the live list, so callers can add items to it in place.
   */
  public List<WhatsNewPCUPanelItem> getPcuPanelInfo() {
    return pcuPanelInfo;
  }

  public String getSelectedSpecialtyId() {
    return selectedSpecialtyId;
  }

  public List<WhatsNewPCUPanelItem> getWnPanelInfo() {
    return wnPanelInfo;
  }

  public List<ContentSpecialtyItem> getWnSpecialtyList() {
    return wnSpecialtyList;
  }

  /**
   * Stores the given reference as is, so later changes the caller makes to that list show through
   * this bundle.
   */
  public void setPcuPanelInfo(List<WhatsNewPCUPanelItem> pcuPanelInfo) {
    this.pcuPanelInfo = pcuPanelInfo;
  }

  public void setSelectedSpecialtyId(String selectedSpecialtyId) {
    this.selectedSpecialtyId = selectedSpecialtyId;
  }

  public void setWnPanelInfo(List<WhatsNewPCUPanelItem> wnPanelInfo) {
    this.wnPanelInfo = wnPanelInfo;
  }

  public void setWnSpecialtyList(List<ContentSpecialtyItem> wnSpecialtyList) {
    this.wnSpecialtyList = wnSpecialtyList;
  }

}
