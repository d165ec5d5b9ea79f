/*
 * Gives read-only access to the country and city lists and to city coordinates. Each method
 * creates its own DtSqliteAdapter, opens it for reading, runs one query and closes it, so no
 * connection is held between calls.
 */
package com.zenrotor.qiblah.logic;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

public class SehirManager
{
    public String ilce;
    public String sehir;
    public String ulke;
    public Context context;
    public SehirManager(Context ctx)
    {
        this.context = ctx;

    }

    public String[] getSehirler(String Ulke)
    {
        DtSqliteAdapter adpt = new DtSqliteAdapter (context);
        adpt.openToRead();

        ArrayList<String> sehirler = adpt.getCities(Ulke);

        adpt.close();
        return sehirler.toArray( new String[ sehirler.size() ] );
    }

    public String[] getUlkeler()
    {
        DtSqliteAdapter adpt = new DtSqliteAdapter (context);
        adpt.openToRead();

        String[] Ulkeler = adpt.getTumUlkeler();

        adpt.close();
        return Ulkeler;
    }

    public Location getLocationfromSehir(String sehiradi )
    {
        DtSqliteAdapter adpt = new DtSqliteAdapter (context);
        adpt.openToRead();


        // A name with no matching row yields a Location at 0, 0 rather than null.
        Location loc = adpt.getLocationFromCity( sehiradi );
        adpt.close();
        return loc;
    }


}
