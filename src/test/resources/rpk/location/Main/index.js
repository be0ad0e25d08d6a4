var geolocation = require('@system.geolocation');

page({
  data: {result: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{result}}'}},
      {type: 'input', attr: {type: 'button', value: 'Locate'}, events: {click: 'onLocate'}}
    ]
  },
  onLocate: function () {
    var self = this;
    geolocation.getLocation({timeout: 30000, coordType: 'wgs84',
      success: function (data) { self.result = 'located: ' + data.latitude + ',' + data.longitude; },
      fail: function (data, code) { self.result = 'failed: ' + code; }});
  }
});
