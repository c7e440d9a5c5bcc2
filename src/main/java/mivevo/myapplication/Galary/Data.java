/*
 * Holds one image-folder row from ListFragment's grouped media query: a sample image id and file
 * path, the folder's bucket id and name, and its image count.
 */
package mivevo.myapplication.Galary;

public class Data {
    public int id;
    public String data;
    public int bucketid;
    public String bucketname;
    public int count;

    public Data(int id,String data,int bucketid,String bucketname,int count)
    {
        this.id=id;
        this.data = data;
        this.bucketid =bucketid;
        this.bucketname=bucketname;
        this.count=count;
    }
}
