/*
 * Holds the single string result of the connection check, set through the constructor or setter
 * and read back by its serializer through the getter.
 */
package RentaRia.Wisk.Client.Data.wsProxy;

public class CheckConnectionResponse {
   protected String checkConnectionResult;

   public CheckConnectionResponse() {
   }

   public CheckConnectionResponse(String CheckConnectionResult) {
      this.checkConnectionResult = CheckConnectionResult;
   }

   public String getCheckConnectionResult() {
      return this.checkConnectionResult;
   }

   public void setCheckConnectionResult(String CheckConnectionResult) {
      this.checkConnectionResult = CheckConnectionResult;
   }


}
