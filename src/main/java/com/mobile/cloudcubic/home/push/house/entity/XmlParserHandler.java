/*
 * SAX handler that builds a province, city and district tree as the elements stream past.
 * startElement creates the current province or city and adds each district straight into the
 * current city. endElement attaches a finished city to its province and a finished province to the
 * result list, so the nesting must be province > city > district. Each name is read from the first
 * attribute by position, not by attribute name.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.DistrictModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市区数据：&lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;
 */
public class XmlParserHandler extends DefaultHandler {
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    /**
     * Returns the live list, which is complete only once parsing has ended.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("province")) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue(0));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue(0));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            // A district takes the first and second attributes in order; the current city must
            // already exist.
            cityModel.getDistrictList().add(new DistrictModel(attributes.getValue(0), attributes.getValue(1)));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("city")) {
            provinceModel.getCityList().add(cityModel);
        } else if (qName.equals("province")) {
            provinceList.add(provinceModel);
        }
    }
}
