var file = require('@system.file');

page({
  data: {result: ''},
  template: {
    type: 'div', style: {flexDirection: 'column'}, children: [
      {type: 'text', attr: {value: '{{result}}'}},
      {type: 'input', attr: {type: 'button', value: 'Copy'}, events: {click: 'onCopy'}}
    ]
  },
  onCopy: function () {
    var self = this;
    var fail = function (data, code) { self.result = 'failed: ' + code; };
    file.writeText({uri: 'internal://files/a.txt', text: 'note', fail: fail, success: function () {
      file.mkdir({uri: 'internal://files/dir/', fail: fail, success: function () {
        file.copy({srcUri: 'internal://files/a.txt', dstUri: 'internal://files/dir', fail: fail, success: function () {
          file.readText({uri: 'internal://files/dir/a.txt', fail: fail,
            success: function (data) { self.result = 'copy: ' + data.text; }});
        }});
      }});
    }});
  }
});
