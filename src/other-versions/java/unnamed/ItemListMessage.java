/*
 * Lite message holding a name, a list of ItemMessage entries, boolean flags, a count and an
 * optional DetailsMessage. Presence is tracked in bitField0_: the static setter sets a bit before
 * writing, and each has-method tests a single bit. A single default instance is registered at
 * class load and also creates builders through newBuilder. dynamicMethod serves the same operation
 * codes as ItemDetails.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends LiteMessage<ItemListMessage, ItemListMessageBuilder> implements LiteMessageOrBuilder {
   private static final ItemListMessage DEFAULT_INSTANCE;
   private int bitField0_;
   private String name = "";
   /**
    * Starts as the shared empty list, which setItem swaps for a mutable copy on its first write.
    */
   private ProtoList<ItemMessage> items = (ProtoList<ItemMessage>) (ProtoList) ProtoArrayList.EMPTY;
   private boolean highlighted;
   private boolean featured;
   private boolean watched;
   private boolean flag;
   private int count;
   private DetailsMessage details;

   public static ItemListMessageBuilder newBuilder() {
      return (ItemListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
   }

   public static ItemListMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final boolean isHighlighted() {
      return this.highlighted;
   }

   public final boolean isFeatured() {
      return this.featured;
   }

   public final boolean isWatched() {
      return this.watched;
   }

   public final String getName() {
      return this.name;
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final int getCount() {
      return this.count;
   }

   public final List<ItemMessage> getItemsList() {
      return this.items;
   }

   public final ItemMessage getItem(int index) {
      return this.items.get(index);
   }

   public final boolean hasCount() {
      return (this.bitField0_ & 1) != 0;
   }

   public final DetailsMessage getDetails() {
      // A null details field yields the DetailsMessage default instead of null; call hasDetails to
      // tell an unset field from a default one.
      DetailsMessage details = this.details;
      if (details == null) {
         details = DetailsMessage.getDefaultInstance();
      }

      return details;
   }

   public final boolean hasDetails() {
      return (this.bitField0_ & 64) != 0;
   }

   public static void setName(ItemListMessage message, String name) {
      // Bit 2 marks the name as set; hasCount tests bit 1, hasRating bit 8 and hasDetails bit 64.
      message.bitField0_ |= 2;
      message.name = name;
   }

   public static void setItem(ItemListMessage message, int index, ItemMessage item) {
      ProtoList<ItemMessage> items = message.items;
      // The shared empty list is immutable, so copy it before writing.
      if (!items.isModifiable()) {
         message.items = LiteMessage.mutableCopy(items);
      }

      // Writes into the mutable copy, so the shared empty list stays unchanged for every other
      // message.
      message.items.set(index, item);
   }

   public final boolean hasRating() {
      return (this.bitField0_ & 8) != 0;
   }

   @Override
   public final Object dynamicMethod(int operation) {
      Object result;
      // Operation 3 builds schema info whose object array includes ItemMessage.class, and
      // operation 5 returns a builder created with a null argument.
      switch (operation - 1) {
         case 0:
            result = (byte)1;
            break;
         case 2:
            Object[] objects = new Object[]{"", "", "", "", ItemMessage.class, "", "", "", "", ""};
            result = new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            break;
         case 3:
            result = new ItemListMessage();
            break;
         case 4:
            result = new ItemListMessageBuilder(null);
            break;
         case 5:
            result = DEFAULT_INSTANCE;
            break;
         default:
            result = null;
      }

      return result;
   }

   static {
      ItemListMessage defaultInstance = new ItemListMessage();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessage.registerDefaultInstance(ItemListMessage.class, defaultInstance);
   }
}
