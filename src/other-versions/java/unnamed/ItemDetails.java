/*
 * Lite message with title and description strings, both starting empty. One shared default
 * instance is registered with LiteMessage when the class loads, and dynamicMethod answers generic
 * requests by operation code.
 */
package unnamed;

public final class ItemDetails extends LiteMessage<ItemDetails, ItemDetailsBuilder> implements LiteMessageOrBuilder {
   private static final ItemDetails DEFAULT_INSTANCE;
   private int bitField0_;
   private String title = "";
   private String description = "";

   public static ItemDetails getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getDescription() {
      return this.description;
   }

   @Override
   public final Object dynamicMethod(int operation) {
      Object result;
      // Codes shift by one: operation 1 gives byte 1, 3 gives schema info, 4 a fresh message, 5 a
      // builder and 6 the shared default, while 2 and any other code give null.
      switch (operation - 1) {
         case 0:
            result = (byte)1;
            break;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            result = new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            break;
         case 3:
            result = new ItemDetails();
            break;
         case 4:
            result = new ItemDetailsBuilder();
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
      ItemDetails defaultInstance = new ItemDetails();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessage.registerDefaultInstance(ItemDetails.class, defaultInstance);
   }
}
