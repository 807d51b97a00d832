/*
 * Declares an empty public class that has no fields or methods.
 */
package selratec.zct.hsgd.wincrm;

public class init1 {

}
