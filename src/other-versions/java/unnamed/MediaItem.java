/*
 * Declares the abstract shape of a media record: slug, label, image and description text, an owner
 * extractor, a settable status and child list, an active flag, and two methods returning MediaItem
 * variants, one with given children and one without links.
 */
package unnamed;

import java.util.List;

public abstract class MediaItem extends BaseRecord implements ItemInfo {
  public abstract List<? extends ItemInfo> getItems();

  public abstract ResultItemsExtractor getOwner();

  public abstract String getSlug();

  public abstract String getLabel();

  public abstract String getImageUrl();

  public abstract String getDescription();

  public abstract ItemStatus getStatus();

  public abstract void setStatus(ItemStatus status);

  public abstract List getChildren();

  public abstract void setChildren(List children);

  public abstract boolean isActive();

  public abstract MediaItem withChildren(List list);

  public abstract MediaItem copyWithoutLinks();
}
