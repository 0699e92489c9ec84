/*
 * An accrual that came from a search. It holds the search time and term plus the content views
 * reached from that search, and the search time becomes the accrual's timestamp.
 */
package com.renmevan.microservice.cme.redemption.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "A Cme accrual item that originated in a search. Has one more more content views grouped under a search term")
public class CmeSearchAccrual extends CmeAccrual {

  @ApiModelProperty(value = "The time of this search, as a Unix timestamp in milliseconds", example = "1520282638129")
  private long searchTimestamp;

  @ApiModelProperty(value = "The search term entered by the user", example = "red eye")
  private String searchTerm;

  @ApiModelProperty(value = "One or more content views grouped under the search")
  private List<CmeContentView> contentViews;

  public CmeSearchAccrual() {
  }

  /**
   * The full form, used when every search detail is known. Because creditValue is a boxed Float
   * here, it may be null.
   */
  public CmeSearchAccrual(final String fullyQualifiedAccrualId,
                          final Float creditValue,
                          final List<CmeReflectionAnswer> reflection,
                          final long searchTimestamp,
                          final String searchTerm,
                          final List<CmeContentView> contentViews) {

    super(fullyQualifiedAccrualId, creditValue, reflection);

    this.searchTimestamp = searchTimestamp;
    this.searchTerm = searchTerm;
    this.contentViews = contentViews;
  }

  /**
   * The short form sets only the ID and the reflection. It leaves the credit value null,
   * searchTimestamp at 0 and searchTerm and contentViews null, so getAccrualTimestamp returns 0
   * for such an instance.
   */
  public CmeSearchAccrual(final String accrualId,
    final List<CmeReflectionAnswer> reflection) {
    super(accrualId, null, reflection);
  }

  public String getSearchTerm() {
    return searchTerm;
  }

  public List<CmeContentView> getContentViews() {
    return contentViews;
  }

  @Override
  public long getAccrualTimestamp() {
    // Returns searchTimestamp even when the content views hold later view times.
    return searchTimestamp;
  }

  @Override
  public String toString() {
    return "CmeSearchAccrual [" + super.toString() + ", searchTimestamp=" + searchTimestamp + ", searchTerm=" + searchTerm + ", contentViews="
        + contentViews + "]";
  }
}
