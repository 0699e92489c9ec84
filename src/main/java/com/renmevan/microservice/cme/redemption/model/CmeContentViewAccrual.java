/*
 * An accrual for a single content view made outside a search, whose timestamp is taken from that
 * view.
 */
package com.renmevan.microservice.cme.redemption.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "A type of Cme accrual: one that is a content view that is not part of a search")
public class CmeContentViewAccrual extends CmeAccrual {
  @ApiModelProperty(value = "The content view for this accrual")
  private CmeContentView contentView;

  public CmeContentViewAccrual() {
  }

  /**
   * The primitive float creditValue is autoboxed to Float for the base class, so this constructor
   * never stores a null credit value.
   */
  public CmeContentViewAccrual(final String fullyQualifiedAccrualId, final float creditValue, final List<CmeReflectionAnswer> reflection, final CmeContentView contentView) {
    super(fullyQualifiedAccrualId, creditValue, reflection);
    this.contentView = contentView;
  }

  public CmeContentView getContentView() {
    return contentView;
  }

  @Override
  public long getAccrualTimestamp() {
    // contentView must be non-null here, or this call throws NullPointerException.
    return contentView.getContentViewTimestamp();
  }

  @Override
  public String toString() {
    return "CmeContentViewAccrual [" + super.toString() + ", contentView=" + contentView + "]";
  }
}
